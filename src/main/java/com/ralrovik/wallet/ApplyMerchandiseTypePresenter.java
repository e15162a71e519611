/*
 * Backs a picker screen whose mode comes from the type string. "value_type_project" loads the
 * project list, while "value_type_merchandise" remembers the project and loads the type list. A
 * selection goes back through returnSelection, either as the project alone or joined with a type
 * as "project-type".
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.MerchantInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplyMerchandiseTypePresenter implements Clearable {

    private String mType;
    private String mProject;
    private ApplyMerchandiseTypeView mApplyMerchandiseTypeView;
    private EmptyHolder mApplyMerchandiseTypeModel;

    public ApplyMerchandiseTypePresenter(final ApplyMerchandiseTypeView applyMerchandiseTypeView) {
        mApplyMerchandiseTypeView = applyMerchandiseTypeView;
        mApplyMerchandiseTypeModel = new EmptyHolder();
    }


    /**
     * A missing project or type closes the screen; any other type value sets the title but loads
     * nothing.
     */
    public void getType(String project, String type) {
        if (StringUtil.isNull(project) || StringUtil.isNull(type)) {
            mApplyMerchandiseTypeView.finishWithSlideOut();
        } else {
            mApplyMerchandiseTypeView.setTitle(project);

            mType = type;
            if (mType.equals("value_type_project")) {
                mApplyMerchandiseTypeView.loadProjectList();
            } else if (mType.equals("value_type_merchandise")) {
                mProject = project;
                mApplyMerchandiseTypeView.loadTypeList();
            }
        }
    }

    public void skipToType(String[] content, String string) {
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, content);
        mApplyMerchandiseTypeView.showOptions(list, string);
    }

    public void getProjectContent(List<MerchantInfoBean.ProjectType> projectTypes) {
        if (projectTypes != null && projectTypes.size() > 0) {
            mApplyMerchandiseTypeView.showProjectTypes(mType, projectTypes);
        }
    }

    public void justSelectProjectAndGoBack(String mProject) {
        if (!StringUtil.isNull(mProject)) {
            mApplyMerchandiseTypeView.returnSelection(mProject);
        }
    }

    /**
     * Needs the project stored by getType in merchandise mode, so project "A" and type "B" return
     * "A-B".
     */
    public void skipFromTypeToProject(String type) {
        if (!StringUtil.isNull(mProject) && !StringUtil.isNull(type)) {
            mApplyMerchandiseTypeView.returnSelection(mProject + "-" + type);
        }
    }

    public void getTypeContent(List<String> merchandiseNames) {
        if (merchandiseNames != null && merchandiseNames.size() > 0) {
            mApplyMerchandiseTypeView.showPickerItems(mType, merchandiseNames);
        }
    }

    @Override
    public void clear() {

    }
}
