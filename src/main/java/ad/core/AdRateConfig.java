/*
 * Reads per-name string settings from three maps, each falling back to its "default" key: an
 * on/off flag, "a|b|c" weights for picking a 1-based index, and "yes|no" odds for a random hit.
 */
package ad.core;

import android.text.TextUtils;

import java.util.Map;
import java.util.Random;

public class AdRateConfig{

	Map probabilityMap;
	Map flagMap;
	Map weightMap;

	//广告总开关 是否可以显示广告
	public boolean isEnabled(String name){
		String enabled = null;
		if(null == flagMap){
			//默认为不可以显示广告
			return false;
		}
		if(flagMap.containsKey(name)){
			enabled = (String)flagMap.get(name);
		}else{
			enabled = (String)flagMap.get("default");
		}
		if(TextUtils.isEmpty(enabled)){
			//默认为不可以显示广告
			return false;
		}

		// Only the value 1 enables; any other integer, such as 0 or 2, disables.
		int enabledInt = Integer.parseInt(enabled);
		return enabledInt == 1;
	}

	//按权重随机选一个序号（从1开始）
	public int pickWeightedIndex(String name) {
		String weight = "1|1|1";

		//获取概率
		if(weightMap == null){
			return 1;
		}else{
			if(weightMap.containsKey(name)){
				weight =(String)weightMap.get(name);
			}else{
				weight =(String)weightMap.get("default");
			}
		}
		if(TextUtils.isEmpty(weight)){
			return 1;
		}

		// Exactly three weights are needed; anything else picks index 1.
		String[] properties = weight.split("\\|");
		if (properties == null || properties.length != 3){
			return 1;
		}

		//总概率
		int totalProbability = 0;
		for (String prop:properties){
			totalProbability += Integer.parseInt(prop);
		}
		if(0 >= totalProbability){
			return 1;
		}


		//随机取值
		int rand = new Random().nextInt(totalProbability);
		int prefixProbability = 0;
		for (int i = 0; i<properties.length; i++){
			//当前概率
			int curPb = Integer.parseInt(properties[i]);
			if(0 >= curPb){
				continue;
			}
			prefixProbability += curPb;

			if (rand < prefixProbability){
				return i + 1;
			}
		}

		// Reached only if no running sum exceeds rand, and then index 1 is returned.
		return 1;
	}

	//按概率随机判断是否命中
	public boolean chanceRoll(String name) {
		String probability = "1|1";

		if(probabilityMap == null){
			return false;
		}else{
			if(probabilityMap.containsKey(name)){
				probability =(String)probabilityMap.get(name);
			}else{
				probability =(String)probabilityMap.get("default");
			}
		}
		if(TextUtils.isEmpty(probability)){
			return false;
		}

		String[] properties = probability.split("\\|");
		if (properties == null || properties.length != 2){
			return false;
		}

		int yesProb = Integer.parseInt(properties[0]);
		int noProb = Integer.parseInt(properties[1]);
		if (yesProb + noProb <= 0) {
			return false;
		}

		// Example "1|3": true only when nextInt(4) returns 0, one time in four.
		return yesProb > new Random().nextInt(yesProb + noProb);
	}


}
