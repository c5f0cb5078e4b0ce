/*
 * Runs a round trip from the command line: the first three arguments build a LoginInfo,
 * getInstance turns it into a manager, and each later argument is encrypted, printed, then
 * decrypted and printed again.
 */
import ca.lanvetor.unity.security.LoginInfo;
import ca.lanvetor.unity.security.UnitySecurityManager;

/**
 * Encrypts each text given after the login arguments and decrypts it again.
 * Arguments: profile-file password-or-UAL-file clear-text-password(true|false) text...
 */
public class SecurityExample {

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: SecurityExample <profile.epf> <password|ual file> <true|false> <text>...");
            System.exit(2);
        }
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or a typo
        // means args[1] is taken as a UAL file, not a password.
        LoginInfo loginInfo = new LoginInfo(args[0], args[1], Boolean.parseBoolean(args[2]));
        UnitySecurityManager manager = UnitySecurityManager.getInstance(loginInfo);
        for (int i = 3; i < args.length; i++) {
            String cipherText = manager.encrypt(args[i]);
            System.out.println("ciphertext: " + cipherText);
            System.out.println("decrypted:  " + manager.decrypt(cipherText));
        }
    }
}
