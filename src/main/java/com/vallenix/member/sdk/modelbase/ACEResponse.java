/*
 * Carries the outcome of one request back to the caller: an error code, a message, a result
 * payload and the numeric request type it answers.
 */
package com.vallenix.member.sdk.modelbase;

public class ACEResponse {
    /**
     * Until a handler fills them in, the code is 1, the message empty, the result null and the
     * type 0.
     */
    private int err_code = 1;
    private String message = "";
    private Object result = null;
    private int type = 0;

    public ACEResponse() {
    }

    public void setErrorCode(int errorCode) {
        this.err_code = errorCode;
    }

    public int getErrorCode() {
        return this.err_code;
    }

    public void setErrorMessage(String errorMessage) {
        this.message = errorMessage;
    }

    public String getErrorMessage() {
        return this.message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Object getResult() {
        return this.result;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
