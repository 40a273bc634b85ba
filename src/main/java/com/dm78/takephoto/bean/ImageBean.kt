package com.dm78.takephoto.bean

import com.darsh.multipleimageselect.models.Image

/**
 * One image of the album grid; selectedCount is how many images were selected on the screen when
 * this one was last toggled.
 */
class ImageBean(id: Long, name: String?, path: String?, isSelected: Boolean) :
    Image(id, name, path, isSelected) {

    var selectedCount = 0
}
