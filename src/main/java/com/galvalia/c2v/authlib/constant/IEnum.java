/*
 * Contract for AuthEnum's nested enums, giving the label, the code and the simple enum name that
 * the reflective lookups match against.
 */
package com.galvalia.c2v.authlib.constant;

public interface IEnum {
    String getLabel();
    String getCode();
    String getEnumName();
}
