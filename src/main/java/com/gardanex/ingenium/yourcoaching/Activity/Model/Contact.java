/*
 * Plain data holder for a contact: an id, a display name, and lists of phone numbers and email
 * addresses, all public fields read and written directly.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.ArrayList;

public class Contact {
    public String id;
    public String name;
    public ArrayList<String> phoneNumberArray = new ArrayList<String>();
    public ArrayList<String> emailArray = new ArrayList<String>();

    public Contact() {

    }

    /**
     * Replaces both default empty lists with the arguments as given, so passing null leaves that
     * list field null.
     */
    public Contact(String id, String name, ArrayList<String> phoneNumberArray, ArrayList<String> emailArray) {
        super();
        this.id = id;
        this.name = name;
        this.emailArray = emailArray;
        this.phoneNumberArray = phoneNumberArray;
    }
}
