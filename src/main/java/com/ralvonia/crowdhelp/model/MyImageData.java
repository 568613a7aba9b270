/*
 * The URL is set once by the constructor and afterwards only read, as ImageAdapter does for each
 * row.
 */
package com.ralvonia.crowdhelp.model;

/**
 * One offer image, by its URL.
 */
public class MyImageData {

    private String imageUrl;

    public MyImageData(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "MyImageData{" +
                "imageUrl='" + imageUrl + '\'' +
                '}';
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
