package com.drarazo.bbs.bean;

/**
 * A pinned thread of a board. Only tid and title are filled.
 */
public class FoumTop extends Theme {
}
