/*
 * Abstract factory whose one method creates an OpenPUFtag001.
 */
package com.galvalia.c2v.authlib;

public abstract class AbstractFactory1 {
    public abstract OpenPUFtag001 createPUFtag001();
}
