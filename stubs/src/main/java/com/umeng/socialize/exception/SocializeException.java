// Stand-in for the Umeng social SDK: a sign-in error.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
