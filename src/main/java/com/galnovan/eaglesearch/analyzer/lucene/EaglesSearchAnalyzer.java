package com.galnovan.eaglesearch.analyzer.lucene;

/**
 * 协同搜索分词器，与 IKAnalyzer 相同的分词
 */
public class EaglesSearchAnalyzer extends IKAnalyzer {
}
