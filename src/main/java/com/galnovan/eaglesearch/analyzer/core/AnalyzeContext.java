package com.galnovan.eaglesearch.analyzer.core;

/**
 * 分词器上下文
 */
class AnalyzeContext {
}
