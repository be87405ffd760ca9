// Stand-in for wildfire_gender (outside code): which breast is rendered.
package com.wildfire.render;

public enum BreastSide {
    LEFT,
    RIGHT
}
