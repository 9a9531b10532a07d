package com.syvavo.bjbus.ui.exam.camera

/**
 * The face-box overlay, under the name the camera screens import: the same class as
 * com.syvavo.bjbus.view.FaceView.
 */
typealias FaceView = com.syvavo.bjbus.view.FaceView
