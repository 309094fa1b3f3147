package com.galvalia.c2v.authlib;

public final class R {
    private R() {}
}
