/*
 * Keeps one UserDetails for the life of the process, so each enrolment step reads and adds to the
 * same object.
 */
package bhushan.pardeshi30.constants;

import android.app.Application;

import bhushan.pardeshi30.main.UserDetails;

/**
 * @class_name : AnandMarathaApplication
 * @desc : holds the details that the enrolment steps fill in, one step after another
 */
public class AnandMarathaApplication extends Application {

    private UserDetails userDetails = new UserDetails();

    public UserDetails getUserDetails() {
        return userDetails;
    }

    /**
     * Replacing the object drops everything the earlier steps stored in the old one.
     */
    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }
}
