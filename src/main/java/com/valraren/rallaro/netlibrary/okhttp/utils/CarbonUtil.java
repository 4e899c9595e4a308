/*
 * Static helpers keyed by a numeric sport type. getCarbon converts metres to kilometres and
 * applies a per-type rate. getCalorie multiplies hours by a per-type rate. getCadence scales
 * distance by duration. An unlisted sport type yields 0.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

/**
 * 碳排放
 * 
 */
public class CarbonUtil {

	public static double getCarbon(int sportType, double kilo) {
		double carbon = 0;
		// kilo now holds kilometres: 10000 m gives 10, so a car (type 3) yields 10 / 100 * 9 *
		// 0.785 = 0.7065.
		kilo = (kilo / 1000);
		switch (sportType) {
		case 3:// 开车
			if (kilo <= 200) {
				carbon = (kilo / 100) * 9 * 0.785;
			} else if (kilo > 200 && kilo <= 1000) {
				carbon = (kilo / 100) * 9 * 0.785;
			} else {
				carbon = (kilo / 100) * 9 * 0.785;
			}
			break;
		case 4:// bus
			if (kilo <= 200) {
				carbon = kilo * 0.275;
			} else if (kilo > 200 && kilo <= 1000) {
				// Only the bus rate varies by band, and the bands meet. 200 km gives 55 from both
				// the first and second formula, and 1000 km gives 139 from both the second and
				// third.
				carbon = 55 + (kilo - 200) * 0.105;
			} else {
				carbon = 0.139 * kilo;

			}
			break;
		case 5:// bike
			if (kilo <= 200) {
				carbon = kilo * 0.0239;
			} else if (kilo > 200 && kilo <= 1000) {
				carbon = kilo * 0.011;
			} else {
				carbon = kilo * 0.011;
			}
			break;
		case 7:// train
			if (kilo <= 200) {
				carbon = kilo * 0.013;
			} else if (kilo > 200 && kilo <= 1000) {
				carbon = kilo * 0.013;
			} else {
				carbon = kilo * 0.013;
			}
			break;
		case 8:
			if (kilo <= 200) {
				carbon = (kilo / 100) * 3 * 0.785;
			} else if (kilo > 200 && kilo <= 1000) {
				carbon = (kilo / 100) * 3 * 0.785;
			} else {
				carbon = (kilo / 100) * 3 * 0.785;
			}
			break;
		case 11:// subway
			if (kilo <= 200) {
				carbon = kilo * 0.0102;
			} else if (kilo > 200 && kilo <= 1000) {
				carbon = kilo * 0.0102;
			} else {
				carbon = kilo * 0.0102;
			}
			break;
		default:
			break;
		}
		return carbon;

	}

	public static double getCalorie(int sportType, double hour) {
		double calorie = 0;
		switch (sportType) {
		case 1:// run
			calorie = 255 * hour;
			break;
		case 2:// ride
			calorie = 688 * hour;
			break;
		case 9://bike
			calorie = 655 * hour;
			break;
		case 10:// walk
			calorie = 280 * hour;
			break;
		default:
			break;
		}
		return calorie;

	}

	public static double getCadence(double kilo, double durtion) {
		double cadence = 0;
		// kilo is not divided by 1000 here. A duration of zero or less gives 0.
		if (durtion > 0) {

			cadence = (1000000 * (kilo / 478.79999999999995 / 60))
					* (durtion / 60);

		} else {
			cadence = 0;
		}
		return cadence;

	}

}
