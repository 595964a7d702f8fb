package com.gardanex.ingenium.yourcoaching.interfaces;

import com.gardanex.ingenium.yourcoaching.Activity.Model.SelectUserModel;

import java.util.ArrayList;

/** The contacts ticked in the contact picker. */
public interface onPickContact {
    void onClick(ArrayList<SelectUserModel> list);
}
