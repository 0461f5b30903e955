// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), not served: SVGAVideoEntity, a
// parsed animation. Nothing is parsed here, so none is ever made by the parser.
package com.opensource.svgaplayer;

public class j {
}
