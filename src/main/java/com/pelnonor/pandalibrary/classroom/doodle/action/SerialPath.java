/*
 * Declares a Path subtype marked Serializable, adding only a fixed serialization version id.
 */
package com.pelnonor.pandalibrary.classroom.doodle.action;

import android.graphics.Path;

import java.io.Serializable;

/**
 * 可序列化的path
 */

public class SerialPath extends Path implements Serializable {
    private static final long serialVersionUID = 4471653726120178380L;

}
