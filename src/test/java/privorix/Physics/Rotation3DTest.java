/*
 * Checks the four corner positions Rotation3D computes for a 40 by 20 quad through update and
 * updateLT, placed by its centre or by a pivot at the top-left, either unturned or turned 90
 * degrees about z.
 */
package privorix.Physics;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class Rotation3DTest {
	/**
	 * Tolerance for float rounding, since a 90 degree turn does not give exact zeros.
	 */
	private static final float E = 1e-3f;

	private static void assertCorners(Rotation3D r, float[] x, float[] y, float z) {
		assertArrayEquals(x, r.x, E);
		assertArrayEquals(y, r.y, E);
		// With no turn about x or y, every corner keeps the same depth.
		assertArrayEquals(new float[] {z, z, z, z}, r.z, E);
	}

	@Test
	public void cornersOfQuadRotatedAboutCentreOrPivot() {
		Rotation3D r = new Rotation3D();
		// centre based, y up, a 90 degree turn about z
		r.update(100, 200, 5, 40, 20, 0, 0, 90);
		// Worked example: the half sizes are 20 and 10 about the centre (100, 200). After the
		// quarter turn they swap, so x spans 90 to 110 and y spans 180 to 220.
		assertCorners(r, new float[] {110, 90, 110, 90}, new float[] {220, 220, 180, 180}, 5);
		// top-left based, no rotation
		r.updateLT(0, 0, 0, 40, 20, 0, 0, 0);
		assertCorners(r, new float[] {-20, -20, 20, 20}, new float[] {-10, 10, -10, 10}, 0);
		// pivot at the top-left corner, y up, no rotation
		r.update(100, 200, 0, 40, 20, 0, 0, 0, 0, 0, 0);
		// With the pivot at the top-left, the quad runs from x 100 to 140 and, with y up, from y
		// 200 down to 180.
		assertCorners(r, new float[] {100, 100, 140, 140}, new float[] {200, 180, 200, 180}, 0);
		// pivot at the top-left corner, y down, a 90 degree turn about z
		r.updateLT(100, 200, 0, 40, 20, 0, 0, 90, 0, 0, 0);
		// Turning the 40 wide edge 90 degrees about the top-left pivot makes it 40 tall: y runs
		// 200 to 160 and x runs 100 to 120.
		assertCorners(r, new float[] {100, 120, 100, 120}, new float[] {200, 200, 160, 160}, 0);
	}
}
