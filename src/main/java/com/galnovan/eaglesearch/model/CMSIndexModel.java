package com.galnovan.eaglesearch.model;

/**
 * Search result for a news item.
 */
public class CMSIndexModel extends IndexModel {
}
