package com.movie.heaven.been.detail_adpter.play_list;

/** A MGTV episode list; named in DetailPlayerContract's signatures only (no such source here). */
public class DetailPlayListMGTVBean {
}
