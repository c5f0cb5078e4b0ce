package ca.lanvetor.unity.security;

/**
 * This is data transfer class contains login information(Entrust's
 * <b><i>ual</b></i> file name and password) and additional configuration
 * information. This information will obtained from the application by passing
 * this information UnitySecurityManager.
 */
public class LoginInfo {
    /**
     * Path of the Entrust profile (epf) file.
     */
    private String epfFileName;
    /**
     * When isClearTextPwd is true this is the Entrust password. When false it is the path of the
     * UAL file used for server login.
     */
    private String password;
    private boolean isClearTextPwd;

    public String getEpfFileName() {
        return epfFileName;
    }

    public void setEpfFileName(String epfFileName) {
        this.epfFileName = epfFileName;
    }

    public boolean isClearTextPwd() {
        return isClearTextPwd;
    }

    public void setClearTextPwd(boolean isClearTextPwd) {
        this.isClearTextPwd = isClearTextPwd;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public LoginInfo() {
        super();
    }

    public LoginInfo(String epfFileName, String password, boolean isClearTextPwd) {
        super();
        this.epfFileName = epfFileName;
        this.password = password;
        this.isClearTextPwd = isClearTextPwd;
    }
}
