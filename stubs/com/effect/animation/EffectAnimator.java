/*
 * Stand-in for an animation library type (com.effect.animation.EffectAnimator) that cannot be had.
 * The app only declares a field of this type and never calls it.
 */
package com.effect.animation;

public class EffectAnimator {
}
