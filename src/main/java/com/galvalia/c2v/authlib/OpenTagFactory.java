/*
 * Supplies the PUF authenticator that OpenTagAuth.auth uses for PUF tags.
 */
package com.galvalia.c2v.authlib;

public class OpenTagFactory extends AbstractFactory1 {
	@Override
	public OpenPUFtag001 createPUFtag001() {
		return new OpenPUFtag001();
	}
}
