// Stand-in for wildfire_gender (outside code): the breast settings of one player.
package com.wildfire.main.entitydata;

import com.wildfire.main.config.Configuration;

public class Breasts {
    float xOffset = Configuration.BREASTS_OFFSET_X.getDefault();
    float yOffset = Configuration.BREASTS_OFFSET_Y.getDefault();
    float zOffset = Configuration.BREASTS_OFFSET_Z.getDefault();
    float cleavage = Configuration.BREASTS_CLEAVAGE.getDefault();
}
