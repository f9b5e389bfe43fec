package com.galnovan.eaglesearch.analyzer.core;

/**
 * 子分词器接口
 */
interface ISegmenter{

	/**
     * 分析tokenizer
     * @param context
     */
	void analyze(AnalyzeContext context);

    /**
     * 重置分词器
     */
    void reset();
}
