/*
 * Holds no fields or members; its constructor takes no arguments.
 */
package com.valtetor.dm78.bean

class CommunityBoardBean (
) {
}
