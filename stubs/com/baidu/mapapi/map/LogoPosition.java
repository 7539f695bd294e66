/* Stand-in for the Baidu Map SDK's LogoPosition (not served): a plain stand-in, the positions the app uses. */
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionleftBottom,
    logoPostionleftTop
}
