/*
 * featured_image has a getter only. Nothing here sets it, so a new object reads null until it is
 * filled from outside.
 */
package com.ralvonia.crowdhelp.model;

/**
 * One slider page, by its image URL.
 */
public class Slide_Items_Model_Class {

    private String featured_image;

    @Override
    public String toString() {
        return "Slide_Items_Model_Class{" +
                "featured_image='" + featured_image + '\'' +
                '}';
    }

    public String getFeatured_image() {
        return featured_image;
    }
}
