// Stand-in for TakePhoto's result (org.devio.takephoto.model.TResult): the chosen image.
package org.devio.takephoto.model;

public class TResult {
    private final String imagePath;

    public TResult(String imagePath) {
        this.imagePath = imagePath;
    }
}
