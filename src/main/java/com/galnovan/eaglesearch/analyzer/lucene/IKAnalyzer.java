/*
 * Delegates both token stream methods to one SmartChineseAnalyzer per instance; both overrides are
 * final, so subclasses such as EaglesSearchAnalyzer split text the same way.
 */
package com.galnovan.eaglesearch.analyzer.lucene;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.cn.smart.SmartChineseAnalyzer;
import org.apache.lucene.util.Version;

/**
 * 中文及中英文混合分词器，分词交给 lucene-smartcn 完成
 */
public class IKAnalyzer extends Analyzer {

	private final Analyzer segmenter = new SmartChineseAnalyzer(Version.LUCENE_36);

	@Override
	public final TokenStream tokenStream(String fieldName, Reader reader) {
		return segmenter.tokenStream(fieldName, reader);
	}

	@Override
	public final TokenStream reusableTokenStream(String fieldName, Reader reader)
			throws IOException {
		// The reusable path lets the delegate recycle its own per-thread stream instead of
		// building a new one.
		return segmenter.reusableTokenStream(fieldName, reader);
	}
}
