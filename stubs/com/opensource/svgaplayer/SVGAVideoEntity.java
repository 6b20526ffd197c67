// Stand-in for SVGAPlayer's SVGAVideoEntity (library not served): the stand-in decodes no frames, it keeps the file's bytes.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
