/*
 * Ad record that adds a source type, a loaded flag and a cache key and path to AdBase.
 */
package ad.core;

import com.kg.utils.model.AdBase;

/**
 * 广告对象
 */
public class AdData extends AdBase{
	public int sourceType;
	public boolean loaded = false;
	public String cacheKey;
	public String cachePath;
}
