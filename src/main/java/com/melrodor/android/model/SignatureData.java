package com.melrodor.android.model;

/**
 * One message of the messages wall, with its writer's photo, name and pincode.
 */
public class SignatureData {

    private String image, name, message, pincode;

    public SignatureData(String image, String name, String message, String pincode) {
        this.image = image;
        this.name = name;
        this.message = message;
        this.pincode = pincode;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getPincode() {
        return pincode;
    }
}
