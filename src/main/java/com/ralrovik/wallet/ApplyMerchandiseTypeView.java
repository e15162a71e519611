/*
 * View contract for picking merchant project types: it shows pickers and option lists, returns the
 * chosen text through returnSelection, reloads project or type lists, sets its title and closes
 * with a slide-out.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.MerchantInfoBean;

import java.util.List;

public interface ApplyMerchandiseTypeView extends ActiveView {
    void returnSelection(String content);

    void showProjectTypes(String pickerTitle, List<MerchantInfoBean.ProjectType> projectTypeList);

    void showOptions(List<String> merchantList, String title);

    void finishWithSlideOut();

    void loadProjectList();

    void loadTypeList();

    void showPickerItems(String title, List<String> items);

    void setTitle(String title);
}
