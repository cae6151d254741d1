/*
 * Package-private holder for one file path, fixed at construction, with no setter.
 */
package com.norrofen.caoshuzidian.linmo;

class LinmoImageItem {
    private String filePath;

    LinmoImageItem(String path) {
        super();
        this.filePath = path;
    }

    String getFilePath() {
        return filePath;
    }
}
