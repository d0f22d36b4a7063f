/*
 * Mutable 2D float vector whose scale and normalize methods change this vector in place and return
 * it for chaining, while equality and hashing compare the exact x and y values.
 */
package gameEngine;

public final class Vector2f {
  public float x, y;

  public Vector2f(float fX, float fY) {
    x = fX;
    y = fY;
  }

  public Vector2f() {
    y = (x = 0.0F);
  }

  public final float length() {
    return FastMath.sqrt(x * x + y * y);
  }

  public final Vector2f multLocal(float r) {
    x *= r;
    y *= r;
    return this;
  }

  private Vector2f divide(float r) {
    x /= r;
    y /= r;
    return this;
  }

  /**
   * A zero-length vector is divided by 1, so it stays (0, 0) instead of becoming NaN.
   */
  public final Vector2f normalizeLocal() {
    float f = length();
    if (f != 0.0F) {
      return divide(f);
    }
    return divide(1.0F);
  }

  public final int hashCode() {
    // Mixes the raw bit patterns of x and then y, so swapping components usually changes the hash.
    int h = 7 + (217 + Float.floatToIntBits(x));
    return h + (h * 31 + Float.floatToIntBits(y));
  }

  public final boolean equals(Object o) {
    if (o instanceof Vector2f && o != null) {
      if (this == o) {
        return true;
      }
      Vector2f v = (Vector2f)o;
      if (x != v.x) {
        return false;
      }
      if (y != v.y) {
        return false;
      }
      return true;
    }
    return false;
  }

  public final String toString() {
    return new StringBuffer().append("Vector2f [X=").append(x).append(", Y=").append(y).append("]").toString();
  }
}
