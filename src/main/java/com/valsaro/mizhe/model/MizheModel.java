/*
 * Base class for the Gson models: toJsonString exports the model through JsonUtils, and the
 * IdAnalyse methods return null unless a subclass overrides them.
 */
package com.valsaro.mizhe.model;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.mizhe.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class MizheModel implements IdAnalyse{

	public MizheModel() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String toJsonString(){
		return JsonUtils.toJson2(this);
	}
	@Override
	public String analyseId() {
		return null;
	}

	@Override
	public String analyseIdName() {
		return null;
	}

	@Override
	public String analyseRecomId() {
		return null;
	}

    @Override
    public String analyseIdTrackData() {
        return null;
    }

	/**
	 * Looks up this instance in dictionary by its equals and hashCode and appends it to the
	 * PagedToStringList stored under the value found, creating that list on first use; two models
	 * that map to "A" share one list, and a model with no entry is skipped.
	 */
	public void fillPagedMap(Map<Object, Object> dictionary, HashMap<Object, PagedToStringList> pagedMap) {
        Object obj = dictionary.get(this);
        if (obj == null) {
            return;
        }

        if (pagedMap.get(obj) == null) {
            pagedMap.put(obj, new PagedToStringList());
        }
        pagedMap.get(obj).add(this);
    }

}
