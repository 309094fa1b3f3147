package com.galvalia.c2v.common.core;

import java.io.Serializable;

/**
 * 概要：このクラスは、すべてのValueObjectを扱うaBaseクラスです。
 */
@SuppressWarnings("serial")
public class BaseDto implements Serializable{
}
