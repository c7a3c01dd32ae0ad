/*
 * Checked exception for token errors, with or without a message; callers must handle or declare
 * it.
 */
package com.dw.btime.shopping.engine;

/**
 * 此类为token方面的异常
 */
public class TokenException extends Exception{
    public TokenException(){
        super();
    }

    public TokenException(String msg){
        super(msg);
    }

    private static final long serialVersionUID = 1234L;

}
