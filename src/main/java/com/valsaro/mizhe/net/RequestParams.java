/*
 * Collects request parameters as text pairs and file streams, keyed by name in two concurrent
 * maps, and turns them into an Apache HttpClient entity. Callers add entries through the put
 * overloads, then call getEntity. Any file entry makes the body multipart with the text fields
 * first; otherwise the text pairs are URL-form-encoded. getParamString produces either a standard
 * query string or a sorted key-value concatenation, and toString gives a readable summary. Every
 * constructor creates both maps before any put runs, so put never sees a null map.
 */
package com.valsaro.mizhe.net;

import com.valsaro.mizhe.utils.MizheLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class RequestParams {
	/**
	 * Text and file entries live in separate maps, so one key can appear in both; remove clears it
	 * from each.
	 */
	protected ConcurrentHashMap<String, String> stringParams;
	protected ConcurrentHashMap<String, FilePart> fileParams;

	/**
	 * Shared by all instances and used both for the form entity and for the query string from
	 * getParamString.
	 */
	private static String charset = HTTP.UTF_8;
	
	public RequestParams() {
		initParams();
	}
	
	public RequestParams(Map<String,String> items) {
		initParams();
		
		for(Map.Entry<String, String> pair : items.entrySet()) {
			put(pair.getKey(), pair.getValue());
		}
	}
	
	public RequestParams(final String key, final String value) {
		initParams();
		put(key, value);
	}
	
    /**
     * Null keys or values are dropped silently, since ConcurrentHashMap would otherwise throw
     * NullPointerException. A repeated key replaces the earlier value.
     */
    public void put(String key, String value){
        if(key != null && value != null){
            stringParams.put(key, value);
        }
    }
    
    /**
     * The file is opened right away, so a missing file fails here rather than when the entity is
     * built. The file's name becomes the part's file name.
     */
    public void put(String key, File file) throws FileNotFoundException {
    	FileInputStream fis = new FileInputStream(file);
    	put(key, fis, file.getName());
    }
    
    public void put(String key, InputStream stream){
    	put(key, stream, null);
    }
    
    public void put(String key, InputStream stream, String fileName){
    	put(key, stream, fileName, null);
    }
    
    /**
     * A null file name means getEntity will later leave this part out of the body. A null content
     * type falls back to application/octet-stream there.
     */
    public void put(String key, InputStream stream, String fileName, String contentType){
    	if(key != null && stream != null){
    		fileParams.put(key, new FilePart(stream, fileName, contentType));
    	}
    }
    
    /**
     * ConcurrentHashMap.remove throws NullPointerException for a null key, so callers must pass a
     * non-null key.
     */
    public void remove(String key){
        stringParams.remove(key);
        fileParams.remove(key);
    }
    
    @Override
    public String toString() {
    	// Values are appended unencoded and files print as the literal FILE, so a=1 plus a file
    	// under f gives a=1&f=FILE. Pair order follows map iteration, which is not fixed.
    	StringBuilder params = new StringBuilder();
        for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
            if (params.length() > 0)
            	params.append("&");
            params.append(entry.getKey());
            params.append("=");
            params.append(entry.getValue());
        }
        for (ConcurrentHashMap.Entry<String, FilePart> entry : fileParams.entrySet()) {
            if (params.length() > 0)
            	params.append("&");
            params.append(entry.getKey());
            params.append("=");
            params.append("FILE");
        }
        
       return params.toString();
    }
    
    public HttpEntity getEntity(){
    	HttpEntity entity = null;

    	if(!fileParams.isEmpty()){
    		MizheLog.d("haozi", "multipart");
    		MultipartEntity multipartEntity = new MultipartEntity();
    		entity = multipartEntity;
    		for(ConcurrentHashMap.Entry<String, String> entry2 : stringParams.entrySet()){
        		multipartEntity.addPart(entry2.getKey(), entry2.getValue());
        	}
    		// i counts every file entry, including ones left out for a null file name. With three
    		// entries, the one seen at i == 2 gets isLast set.
    		int i = 0;
    		int fileCount = fileParams.entrySet().size();
    		for(ConcurrentHashMap.Entry<String, FilePart> entry : fileParams.entrySet()){
    			boolean isLast = false;
    			FilePart fp = entry.getValue();    			
    			if(fp.fileName != null){
    				// flags the final file part of the body
    				if(i == fileCount - 1){
    					isLast = true;
    				}
    				if(fp.contentType != null){
    					multipartEntity.addPart(entry.getKey(), fp.openStream(), fp.fileName, fp.contentType, isLast);
    				}else{
    					multipartEntity.addPart(entry.getKey(), fp.openStream(), fp.fileName, "application/octet-stream", isLast);
    				}
    			}
    			i++;
    		}
    	}else{
    		MizheLog.d("haozi", "plain");
    		try {
				// If the charset were rejected, entity stays null and null is returned.
				entity = new UrlEncodedFormEntity(toNameValuePairs(), charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    	}
        
		return entity;
    }
    
    private void initParams(){
    	stringParams = new ConcurrentHashMap<String, String>();
    	fileParams = new ConcurrentHashMap<String, FilePart>();
    }
    
    private List<BasicNameValuePair> toNameValuePairs(){
    	List<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
    	
    	for(ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()){
    		list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
    	}
    	
    	return list;
    }
    
    public String getParamString(boolean hash) {
    	// With hash set, keys are sorted and each key is followed directly by its value with no
    	// separators, so {b=2, a=1} gives a1b2. File entries are ignored in both modes.
    	if (hash) {
    		StringBuilder paramStringForHash = new StringBuilder();
        	Object keys[] = stringParams.keySet().toArray();
        	Arrays.sort(keys);
        	for (Object key : keys) {
        		paramStringForHash.append(key);
        		paramStringForHash.append(stringParams.get(key));
        	}
        	return paramStringForHash.toString();
    	}
    	// Otherwise the result is a form-urlencoded string such as a=1&b=2, in map iteration
    	// order.
    	return URLEncodedUtils.format(toNameValuePairs(), charset);
    }
}
