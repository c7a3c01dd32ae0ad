/*
 * Builds the display data for one recommended topic from a NewTopicData. It copies the topic's
 * ids, count, time and title, parses the post's JSON into pieces, uses the first text piece as the
 * description, and turns photo pieces among the first four pieces into ItemPhoto entries. It then
 * looks up the group name. The constructor and update run the same steps; update lets
 * ForumTopicListView reuse an existing item for the same tid.
 */
package com.dw.btime.shopping.forum.view;

import android.content.Context;
import android.text.TextUtils;

import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.NewTopicData;
import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.RecommPostPieceListTypeToken;
import unnamed.RecommPostPieceTypeToken;

/**
 * 推荐贴子的item
 */
public class ForumTopicRecommItem extends Common.Item {

    /**
     * 0 when the topic has no id; ForumTopicListView matches rows, clicks and thumbnail results by
     * this value.
     */
    public long tid;
    public String topicTitle;
    public long gid;
    public String groupName;
    /**
     * The topic's post count minus one, for example 5 becomes 4; it stays 0 when the count is
     * absent.
     */
    public int postNum;

    public long uid;
    public Date updateTime;

    public String scope;

    /**
     * Null when the data has no post; otherwise a new list each build, so every photo starts at
     * load state 0 with its FileData not yet parsed.
     */
    public List<ActiListItem.ItemPhoto> photoList;

    /**
     * Trimmed text of the first type-0 piece; it stays null when there is none or when that
     * piece's text is empty.
     */
    public String postDes;
    /**
     * what becomes the item type; ForumTopicListView passes 1 for topic rows. With null data only
     * the type is set.
     */
    public ForumTopicRecommItem(Context context, NewTopicData data, String scope, int tagId, int what) {
        super(what);
        if(data == null){
            return;
        }
        this.scope = scope;
        Gson gson = GsonUtil.createGson();

        if(data.getTopic() != null){
            if(data.getTopic().getTid() != null){
                tid = data.getTopic().getTid();
            }

            if(data.getTopic().getGroupid() != null){
                gid = data.getTopic().getGroupid();
            }

            if(data.getTopic().getPostNum() != null){
                postNum = data.getTopic().getPostNum() - 1;
            }

            if(data.getTopic().getUid() != null){
                uid = data.getTopic().getUid();
            }
            updateTime = data.getTopic().getUpdateTime();
            topicTitle = data.getTopic().getTitle();
        }

        if(data.getPost() != null){
            String postData = data.getPost().getData();
            List<PostPiece> pieces = null;
            if(!TextUtils.isEmpty(postData)){
                Type typeRef = new RecommPostPieceTypeToken(ForumTopicRecommItem.this).getType();
                // A parse failure is ignored and leaves pieces null, giving no description and an
                // empty photo list.
                try{
                    pieces = gson.fromJson(postData, typeRef);
                }catch(Exception e){
                }
            }
            if(pieces != null){
                for(int i=0;i<pieces.size();i++){
                    PostPiece piece = pieces.get(i);
                    if(piece == null || piece.getType() == null)
                        continue;

                    if(piece.getType() == 0){
                        if(!TextUtils.isEmpty(piece.getData())){
                            postDes = piece.getData().trim();
                        }
                        // Stops at the first text piece even when its text is empty, so later text
                        // pieces are never used.
                        break;
                    }
                }
            }

            photoList = new ArrayList<ActiListItem.ItemPhoto>();
            if(pieces != null){
                // Caps the scan at the first four pieces, not four photos. For example, pieces
                // [text, photo, text, photo, photo] give photos from indices 1 and 3 only.
                int photoCount = pieces.size() < 4 ? pieces.size() : 4;
                for(int i=0;i<photoCount;i++){
                    PostPiece piece = pieces.get(i);
                    if(piece == null || piece.getType() == null)
                        continue;

                    if(piece.getType() == 1){
                        ActiListItem.ItemPhoto p = new ActiListItem.ItemPhoto(0);
                        p.gsonData = piece.getData();
                        // Records the piece's index in the post, not its position in photoList.
                        p.id = i;
                        photoList.add(p);
                    }
                }
            }

        }

        ForumMgr mgr = BTEngine.singleton().getForumMgr();

        // The group is looked up by tag id and group id; when none is found, groupName stays null.
        ForumGroup group = mgr.getGroup(tagId, gid);
        if(group != null)
            this.groupName = group.getName();
    }


    /**
     * Refreshes this item in place with the same steps as the constructor. Absent ids and counts
     * keep their old values, but updateTime and topicTitle are always overwritten, and a groupName
     * is kept when no group is found.
     */
    public void update(Context context, NewTopicData data, String scope, int tagId) {
        if(data == null)
            return;
        this.scope = scope;

        Gson gson = GsonUtil.createGson();

        if(data.getTopic() != null){
            if(data.getTopic().getTid() != null){
                tid = data.getTopic().getTid();
            }

            if(data.getTopic().getGroupid() != null){
                gid = data.getTopic().getGroupid();
            }

            if(data.getTopic().getPostNum() != null){
                postNum = data.getTopic().getPostNum() - 1;
            }

            if(data.getTopic().getUid() != null){
                uid = data.getTopic().getUid();
            }
            updateTime = data.getTopic().getUpdateTime();
            topicTitle = data.getTopic().getTitle();
        }

        if(data.getPost() != null){
            String postData = data.getPost().getData();
            List<PostPiece> pieces = null;
            if(!TextUtils.isEmpty(postData)){
                Type typeRef = new RecommPostPieceListTypeToken(ForumTopicRecommItem.this).getType();
                try{
                    pieces = gson.fromJson(postData, typeRef);
                }catch(Exception e){
                }
            }
            if(pieces != null){
                for(int i=0;i<pieces.size();i++){
                    PostPiece piece = pieces.get(i);
                    if(piece == null || piece.getType() == null)
                        continue;

                    if(piece.getType() == 0){
                        if(!TextUtils.isEmpty(piece.getData())){
                            postDes = piece.getData().trim();
                        }
                        break;
                    }
                }
            }

            // Replacing the list discards the old photos' parsed FileData and load states, so
            // thumbnails load again for the new list.
            photoList = new ArrayList<ActiListItem.ItemPhoto>();
            if(pieces != null){
                int photoCount = pieces.size() < 4 ? pieces.size() : 4;
                for(int i=0;i<photoCount;i++){
                    PostPiece piece = pieces.get(i);
                    if(piece == null || piece.getType() == null)
                        continue;

                    if(piece.getType() == 1){
                        ActiListItem.ItemPhoto p = new ActiListItem.ItemPhoto(0);
                        p.gsonData = piece.getData();
                        p.id = i;
                        photoList.add(p);
                    }
                }
            }

        }

        ForumMgr mgr = BTEngine.singleton().getForumMgr();

        ForumGroup group = mgr.getGroup(tagId, gid);
        if(group != null)
            this.groupName = group.getName();
    }
}
