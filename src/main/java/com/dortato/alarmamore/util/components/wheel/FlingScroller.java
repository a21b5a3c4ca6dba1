/*
 * Computes scroll positions over time for two kinds of motion: a fixed-duration scroll from
 * startScroll and a slowing fling from fling. Both record a start time and start and final
 * coordinates. The caller then polls computeScrollOffset on each frame and reads getCurrX and
 * getCurrY until isFinished is true. Flings follow a spline table built once in the static block;
 * plain scrolls use the given interpolator or splinePosition. When flywheel mode is on, a fling
 * started before the last one ends can take over its remaining velocity.
 */
package com.dortato.alarmamore.util.components.wheel;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
   /**
    * About 2.73; used in fling as the exponent that turns velocity into duration and distance.
    */
   private static float DECELERATION_RATE = (float)(Math.log(0.75D) / Math.log(0.9D));
   /**
    * SPLINE_POSITION[i] holds the fraction of the fling distance covered at i percent of the fling
    * duration.
    */
   private static final float[] SPLINE_POSITION = new float[101];
   private static float START_TENSION = 0.4F;
   private static float END_TENSION_NATIVE = 1.0F - 0.4F;
   private static float flingMaxDistance = 800.0F;
   private static float splineNormFactor;
   private static float splineScale;
   private int currX;
   private int currY;
   private float deceleration;
   private float deltaX;
   private float deltaY;
   private int duration;
   private float durationReciprocal;
   private int finalX;
   private int finalY;
   private boolean finished = true;
   private boolean flywheelEnabled;
   private int initialX;
   private int initialY;
   private Interpolator interpolator;
   private int maxX;
   private int maxY;
   private int minX;
   private int minY;
   private int mode;
   private final float physicalCoeff;
   private long startTime;
   private float velocity;

   static {
      // Precompute the spline samples by bisecting the cubic curve for each step
      float xMin = 0.0F;
      int index = 0;

      while(index <= 100) {
         float alpha = index / 100.0F;
         float xMax = 1.0F;

         // Bisects on x until tx, the time part of the curve, is within 1e-5 of alpha. xMin is not
         // reset between samples, which works because alpha only grows.
         while(true) {
            float x = (xMax - xMin) / 2.0F + xMin;
            float oneMinusX = 1.0F - x;
            float coef = 3.0F * x * oneMinusX;
            float cube = x * x * x;
            float tx = (oneMinusX * START_TENSION + END_TENSION_NATIVE * x) * coef + cube;
            if(Math.abs(tx - alpha) < 1.0E-5D) {
               // Stores the distance part of the curve at the x just found.
               SPLINE_POSITION[index] = coef + cube;
               ++index;
               break;
            }

            if(tx > alpha) {
               xMax = x;
            } else {
               xMin = x;
            }
         }
      }

      // Pins the last sample to exactly 1, so a fling's final step covers its full distance.
      SPLINE_POSITION[100] = 1.0F;
      splineScale = 8.0F;
      // The factor is first set to 1 so the call below returns the raw value at input 1, about
      // 0.99942. Its reciprocal, about 1.00058, becomes the real factor.
      splineNormFactor = 1.0F;
      splineNormFactor = 1.0F / splinePosition(1.0F);
   }

   public FlingScroller(Context context, Interpolator interpolator) {
      this(context, interpolator, true);
   }

   public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
      this.interpolator = interpolator;
      // Combined with the system scroll friction to give the deceleration, which only
      // getCurrentVelocity uses.
      this.physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0F;
      this.deceleration = this.scaleByGravity(ViewConfiguration.getScrollFriction());
      this.flywheelEnabled = flywheel;
   }

   private float scaleByGravity(float friction) {
      return this.physicalCoeff * 386.0878F * friction;
   }

   // Viscous fluid curve, normalized so that an input of 1 maps to 1
   static float splinePosition(float value) {
      float scaled = value * splineScale;
      float position;
      if(scaled < 1.0F) {
         position = scaled - (1.0F - (float)Math.exp(-scaled));
      } else {
         position = (1.0F - (float)Math.exp(1.0F - scaled)) * 0.63212055F + 0.36787945F;
      }

      return position * splineNormFactor;
   }

   public boolean computeScrollOffset() {
      if(this.finished) {
         return false;
      } else {
         int passed = (int)(AnimationUtils.currentAnimationTimeMillis() - this.startTime);
         if(passed < this.duration) {
            int mode = this.mode;
            // Mode 0 is startScroll and mode 1 is fling; any other value moves nothing but still
            // returns true.
            if(mode != 0) {
               if(mode == 1) {
                  // Since passed < duration here, progress is below 1, so index is at most 99 and
                  // nextIndex stays inside the table. Example: progress 0.255 gives index 25 and a
                  // position halfway between samples 25 and 26.
                  float progress = (float)passed / this.duration;
                  int index = (int)(progress * 100.0F);
                  float indexTime = index / 100.0F;
                  int nextIndex = index + 1;
                  float[] spline = SPLINE_POSITION;
                  float indexPosition = spline[index];
                  float distanceCoef = indexPosition + (progress - indexTime) / (nextIndex / 100.0F - indexTime) * (spline[nextIndex] - indexPosition);
                  // Each coordinate is clamped to the bounds given to fling. Reaching both final
                  // coordinates before time runs out ends the motion early.
                  this.currX = Math.max(Math.min(this.initialX + Math.round((this.finalX - this.initialX) * distanceCoef), this.maxX), this.minX);
                  this.currY = Math.max(Math.min(this.initialY + Math.round(distanceCoef * (this.finalY - this.initialY)), this.maxY), this.minY);
                  if(this.currX == this.finalX && this.currY == this.finalY) {
                     this.finished = true;
                  }
               }
            } else {
               float elapsed = passed * this.durationReciprocal;
               Interpolator interpolator = this.interpolator;
               float offset;
               if(interpolator == null) {
                  offset = splinePosition(elapsed);
               } else {
                  offset = interpolator.getInterpolation(elapsed);
               }

               this.currX = this.initialX + Math.round(this.deltaX * offset);
               this.currY = this.initialY + Math.round(offset * this.deltaY);
            }
         } else {
            // When time runs out, the position snaps to the target and true is still returned this
            // once, so the caller can draw the last frame. Later calls return false.
            this.currX = this.finalX;
            this.currY = this.finalY;
            this.finished = true;
         }

         return true;
      }
   }

   public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
      // Flywheel: if a fling is still running and the new velocity points the same way on both
      // axes, the old remaining speed is split along the old fling's direction and added on.
      if(this.flywheelEnabled && !this.finished) {
         float oldVelocity = this.getCurrentVelocity();
         float dx = this.finalX - this.initialX;
         float dy = this.finalY - this.initialY;
         float hyp = (float)Math.sqrt(dx * dx + dy * dy);
         float oldVelocityX = dx / hyp * oldVelocity;
         float oldVelocityY = dy / hyp * oldVelocity;
         if(Math.signum((float)velocityX) == Math.signum(oldVelocityX) && Math.signum((float)velocityY) == Math.signum(oldVelocityY)) {
            velocityX = (int)((float)velocityX + oldVelocityX);
            velocityY = (int)((float)velocityY + oldVelocityY);
         }
      }

      this.mode = 1;
      this.finished = false;
      float velocity = (float)Math.sqrt(velocityX * velocityX + velocityY * velocityY);
      this.velocity = velocity;
      // Duration and distance both derive from log(0.4 * v / 800). Example: v = 2000 px/s gives
      // log 0, so 1000 ms and 800 px; v = 4000 gives about 1492 ms and 2388 px. Zero velocity
      // makes log negative infinity, giving 0 ms and 0 px.
      double log = Math.log(START_TENSION * velocity / flingMaxDistance);
      this.duration = (int)(Math.exp(log / (DECELERATION_RATE - 1.0D)) * 1000.0D);
      this.startTime = AnimationUtils.currentAnimationTimeMillis();
      this.initialX = startX;
      this.initialY = startY;
      float coeffX;
      // Unit direction components. With zero velocity they default to 1 to avoid dividing by zero;
      // this is harmless because the distance is 0.
      if(velocity == 0.0F) {
         coeffX = 1.0F;
      } else {
         coeffX = velocityX / velocity;
      }

      float coeffY;
      if(velocity == 0.0F) {
         coeffY = 1.0F;
      } else {
         coeffY = velocityY / velocity;
      }

      int totalDistance = (int)(flingMaxDistance * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0D) * log));
      this.minX = minX;
      this.maxX = maxX;
      this.minY = minY;
      this.maxY = maxY;
      float distance = totalDistance;
      // The target is clamped to the bounds, so a fling toward an edge stops there while keeping
      // its computed duration.
      this.finalX = Math.max(this.minX, Math.min(this.maxX, startX + Math.round(coeffX * distance)));
      this.finalY = Math.max(this.minY, Math.min(this.maxY, startY + Math.round(distance * coeffY)));
   }

   /**
    * Only sets the flag; the position stays where the last computeScrollOffset left it.
    */
   public final void forceFinished(boolean finished) {
      this.finished = finished;
   }

   public float getCurrentVelocity() {
      // Start speed minus deceleration times half the elapsed seconds.
      return this.velocity - this.deceleration * this.timePassed() / 2000.0F;
   }

   public final int getCurrX() {
      return this.currX;
   }

   public final int getCurrY() {
      return this.currY;
   }

   public final int getFinalX() {
      return this.finalX;
   }

   public final int getFinalY() {
      return this.finalY;
   }

   public final int getInitialX() {
      return this.initialX;
   }

   public final int getInitialY() {
      return this.initialY;
   }

   public final boolean isFinished() {
      return this.finished;
   }

   /**
    * Mode 0 motion over exactly duration ms. A duration of 0 makes the reciprocal infinite, but
    * the first computeScrollOffset call jumps straight to the final position without using it.
    */
   public void startScroll(int startX, int startY, int dx, int dy, int duration) {
      this.mode = 0;
      this.finished = false;
      this.duration = duration;
      this.startTime = AnimationUtils.currentAnimationTimeMillis();
      this.initialX = startX;
      this.initialY = startY;
      this.finalX = startX + dx;
      this.finalY = startY + dy;
      this.deltaX = dx;
      this.deltaY = dy;
      this.durationReciprocal = 1.0F / this.duration;
   }

   public int timePassed() {
      return (int)(AnimationUtils.currentAnimationTimeMillis() - this.startTime);
   }
}
