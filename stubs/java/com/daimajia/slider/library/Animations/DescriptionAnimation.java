// Stand-in for unserved com.daimajia.slider.library: a description animation (no-op).
package com.daimajia.slider.library.Animations;

public class DescriptionAnimation {
    public DescriptionAnimation() {}
}
