package com.gardanex.ingenium.yourcoaching.Model.response.studentlist;

public class BatchDetailsArray {
}
