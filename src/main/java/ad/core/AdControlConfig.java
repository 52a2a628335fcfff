/*
 * Makes per-name show decisions and delays from string maps ("yes|no" weights, mode numbers,
 * "start-end" ranges), each falling back to its "default" key; shouldShow keeps its last answer so
 * it can repeat it for skipCount calls.
 */
package ad.core;

import java.util.Map;
import java.util.Random;

public class AdControlConfig {
	Map probabilityMap;
	Map delayMap;
	Map modeMap;
	boolean lastResult;
	int skipCount;

	public boolean shouldShow(String name){
		//跳过次数未用完时沿用上次结果
		if(skipCount > 0){
			skipCount--;
			return lastResult;
		}

		if(probabilityMap == null){
			//根据随机数50%的概率展示
			return lastResult = new Random().nextInt(100) < 50;
		}

		String probability;
		if(probabilityMap.containsKey(name)){
			probability =(String)probabilityMap.get(name);
		}else{
			probability =(String)probabilityMap.get("default");
		}
		String[] properties = probability.split("\\|");


		// A malformed entry returns the previous answer without drawing a new one.
		if (properties == null || properties.length != 2) {
			return lastResult;
		}

		int yesProb = Integer.parseInt(properties[0]);
		int noProb = Integer.parseInt(properties[1]);

		// With "30|70", nextInt(100) is below 30 about 30% of the time; the sum goes to
		// Random.nextInt, which needs it positive.
		return lastResult = new Random().nextInt(noProb + yesProb) < yesProb;
	}


	public int getMode(String name){
		if(delayMap == null){
			return 0;
		}else{
			return Integer.parseInt(modeMap.containsKey(name) ?(String)modeMap.get(name) : (String)modeMap.get("default"));
		}
	}

	//随机delay
	public int randomDelay(String name){
		if(delayMap == null){
			// nextInt(2000) % 1501 + 500 gives a value from 500 to 2000.
			return new Random().nextInt(2000) % 1501 + 500;
		}
		int mode = getMode(name);
		String delay = (String)(delayMap.containsKey(name) ? delayMap.get(name) : delayMap.get("default"));

		String[] properties = delay.split("-");
		if (properties == null || properties.length != 2) {
			return 0;
		}
		int start = Integer.parseInt(properties[0]);
		int end = Integer.parseInt(properties[1]);

		switch (mode) {
			case 0/*NoDelay*/:
				return 0;
			case 1/*Regular*/:{
				// With "1000-3000": nextInt(3000) % 2001 + 1000 gives a value from 1000 to 3000.
				return new Random().nextInt(end) % (end - start + 1) + start;
			}
			case 2:
				return end;
			case 3:
				return -1;
			default:
				return 0;
		}

	}

}
