/*
 * Serializable holder that creates one Entrust User per instance and exposes it only to classes in
 * this package.
 */
package ca.lanvetor.unity.security;

import com.entrust.toolkit.User;

import java.io.Serializable;

public class PKIUser implements Serializable {

    private static final long serialVersionUID = 1L;
    private User entrustUser;
    
    public PKIUser() {
        entrustUser = new User();
    }

    User getEntrustUser() {
        return entrustUser;
    }
}
