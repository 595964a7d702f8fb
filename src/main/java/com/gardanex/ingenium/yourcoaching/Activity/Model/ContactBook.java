/*
 * Plain data holder for one address-book row: name, phone list, colour, resources handle, photo,
 * account type, section header and numeric id, filled once by its constructor.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import android.content.res.Resources;

import java.util.ArrayList;

public class ContactBook {
    public String name;
    public ArrayList<String> phones;
    public ArrayList<String> emails;
    public int color;
    public Resources res;
    public String photo;
    public String contact_acc_type;
    public String header = "";
    public int id;


    /**
     * Assigns every field except emails, which stays null until set directly; header is
     * overwritten with the argument, so its empty-string default only remains if a caller passes
     * "".
     */
    public ContactBook(int id, int color, String name, Resources res, String photo, String contact_acc_type, String header, ArrayList<String> phones) {
        this.id = id;
        this.phones = phones;
        this.color = color;
        this.name = name;
        this.res = res;
        this.photo = photo;
        this.contact_acc_type = contact_acc_type;
        this.header = header;
    }


}
