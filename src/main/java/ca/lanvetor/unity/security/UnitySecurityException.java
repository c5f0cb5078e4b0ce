package ca.lanvetor.unity.security;

public class UnitySecurityException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 and changes only through setErrorCode. getMessage always includes it.
     */
    private int errorCode = 0;

    private String errorContextMessage = null;

    /**
     * UnitySecurityException.
     */
    public UnitySecurityException() {
        // Sets this class name as the message, which subclass no-argument constructors inherit.
        super("UnitySecurityException");
    }

    /**
     * UnitySecurityException.
     * 
     * @param msg
     *            the message.
     */
    public UnitySecurityException(String msg) {
        super(msg);
    }

    /**
     * UnitySecurityException.
     * 
     * @param t
     *            the exception to propagate.
     */
    public UnitySecurityException(Throwable t) {
        super(t);
    }

    /**
     * UnitySecurityException.
     * 
     * @param msg
     *            the message.
     * @param t
     *            the exception to propagate.
     */
    public UnitySecurityException(String msg, Throwable t) {
        super(msg, t);
    }

    /**
     * Gets the application error code.
     *
     * @return the application error code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the application error code.
     *
     * @param errCode
     *            the application error code of this caught exception.
     */
    public void setErrorCode(int errCode) {
        this.errorCode = errCode;
    }

    /**
     * Sets the application error code and its associated context message.
     *
     * @param errCode
     *            the application error code of this caught exception.
     * @param msg
     *            a local context message associated with the application error
     *            code. This gives us an oppurchunity to debug code better.
     */
    public void setErrorCode(int errCode, String msg) {
        this.errorCode = errCode;
        this.errorContextMessage = msg;
    }

    public String getErrorContextMessage() {
        return errorContextMessage;
    }

    public void setErrorContextMessage(String errCtxMsg) {
        this.errorContextMessage = errCtxMsg;
    }

    /**
     * Always wraps the text, even when nothing is set. With no context, code 0 and message "x" it
     * returns "{Detail error message: : Application Error Code - 0: x}".
     */
    @Override
    public String getMessage() {

        StringBuffer temp = new StringBuffer();
        if(errorContextMessage != null){
            temp.append(errorContextMessage);
        }
        temp.append(": Application Error Code - ");
        temp.append(getErrorCode() + ": ");
        temp.append(super.getMessage());

        return "{Detail error message: " + temp.toString() + "}";
    }
}
