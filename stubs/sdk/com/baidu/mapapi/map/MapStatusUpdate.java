// Stand-in for the Baidu map SDK's MapStatusUpdate: a move of the map centre (the map draws nothing here).
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
