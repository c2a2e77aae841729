package com.ralvozo.jlzj.ui.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 下载任务表: one row per downloaded course video. Logging out deletes each row's video file,
 * then the whole table.
 */
@Table(name = "TaskList")
public class TaskList {

    @Column(name = "id", isId = true)
    public int id;
    @Column(name = "videoId")
    public String videoId;
}
