/*
 * Walks the user down a category hierarchy of up to three levels, loads the products for the
 * deepest level chosen, shows them as a table with an editable order quantity per product, and
 * posts those quantities. initViews reads the intent extras, wires the views and asks for
 * first-level values; every server reply comes back through onSuccessResponse, which dispatches on
 * the request URL. Picking a first-level value fetches the second level, a second-level pick
 * fetches the third, and each branch ends in callProductList, whose reply rebuilds the table
 * through addRows. Second- and third-level requests share one URL, so the isThirdLevel flag set
 * just before sending decides which handler reads the reply. Typed quantities are stored on the
 * product objects and read back by submitValues.
 */
package com.lanvitia.peopledesk.dashboard.ordertaking;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.beats.visualmerchand.model.AddNewPromoteStockResponse;
import com.lanvitia.peopledesk.beats.visualmerchand.model.FirstLevelHierarchyListResponse;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCaptureActivity extends LanvitiaBaseActivity {

	private TextView tv_submit, tv_survey_spinner, tv_sub_category, tv_category_name, tv_sub_category_name,
			tv_cat, tv_sub_cat, tv_third_level_sub_category_name, tv_third_level_sub_category,tv_third_sub_cat_edit_name;
    private TableLayout tl_product_list;
    private TextView tv_last_cat_name, tv_total_count;
    private RelativeLayout rl_count_data;
    /**
     * Adapter over overallCount, built once in initViews; the list is refilled in place and this
     * adapter is only notified.
     */
    OveralCountAdapter overalCountAdapter;
    RecyclerView rl_overall_count;
    /**
     * The three level lists are cleared and refilled rather than replaced, so each keeps the same
     * object that was handed to its dialog or adapter.
     */
    private List<ListDialogResponse> brandList = new ArrayList<>();
	private List<ListDialogResponse> subCategoryList = new ArrayList<>();
	private List<ListDialogResponse> thirdCategoryList = new ArrayList<>();
	private ListDialog listDialog;
	private LinearLayout ll_empty, ll_bottom, ll_category, ll_sub_category, ll_cat_sub_cat,ll_third_level_sub_category;
	private RecyclerView rv_add_sale;
	/**
	 * beat_id, outlet_id and sub_module_id come from the intent and are copied into every request
	 * body.
	 */
	private String beat_id = "", outlet_id = "", activity_date = "";
	/**
	 * brandId starts at -1 and the two sub-level ids at 0; callProductList sends a levelN key only
	 * when that id is above 0, so either start value means no selection at that level.
	 */
	private int sub_module_id = -1, saleType = -1, brandId = -1, subCategoryId = 0, thirdLevelCategoryId = 0;
	private List<AddNewPromoteStockResponse.Product> products = new ArrayList<>();
	/**
	 * Set true by callFilterSubValuesForThirdLevel and false by callFilterSubValues, then read and
	 * cleared when the shared next-level reply arrives.
	 */
	private boolean isThirdLevel = false;

	/**
	 * Headings define the table columns by key; productListJsonArray keeps the raw product_list
	 * JSON so each cell value can be looked up by heading key.
	 */
	private List<OrderCaptureResponse.Heading> headingList = new ArrayList<>();
	private List<OrderCaptureResponse.ProductList> productLists = new ArrayList<>();
	private List<OrderCaptureResponse.OverallCount> overallCount = new ArrayList<>();
	private JSONArray productListJsonArray;

	Typeface faceBold = null;
	/**
	 * Captured when the activity object is created, so the submitted activity_date is that day,
	 * not the moment of submission.
	 */
	Calendar calender = Calendar.getInstance();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private int default_flag = -1;
	/**
	 * Name of the deepest category picked so far, shown in brackets above the product table.
	 */
	private String lastCatName = "";

	/**
	 * Chooses which cell layout getView builds.
	 */
	private enum ViewType {
		HEADING,
		SKUVIEW,
		ORDER_REQUEST_VIEW,
		NORMAL,
		LINE
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_order_capture);
	}

	@Override
	public void onSuccessResponse(String url, String data) {
		// Each case handles the reply to one of the URLs this activity posts to.
		switch (url) {
			case "api/get_first_level_hierarchy_values":
				FirstLevelHierarchyListResponse response = new Gson().fromJson(NativeUtils.getJsonReader(data), FirstLevelHierarchyListResponse.class);
				if (response != null) {
					if (response.getStatus()) {
						// The level labels come from the server reply, and the first-level dialog
						// opens on its own only when the reply has at least one value.
						brandList.clear();
						brandList.addAll(response.getResponse());
						tv_category_name.setText(response.getLabel());
						if (brandList.size() > 0)
							listDialog.show();

					}
				}

				break;
			case "api/get_next_level_hierarchy_values":
				// The flag is cleared before handling, so a later second-level reply is not routed
				// to the third-level handler.
				if (isThirdLevel) {
					isThirdLevel = false;
					updateForThirdLevel(data);

				} else {
					updateForSecondLevel(data);
				}
				break;
			case "api/retail/get_product_list": {
				// All three lists are cleared before the new data is added, so a reply replaces
				// whatever the previous selection loaded.
				OrderCaptureResponse orderCaptureResponse = new Gson().fromJson(NativeUtils.getJsonReader(data), OrderCaptureResponse.class);
				if (orderCaptureResponse != null) {
					if (orderCaptureResponse.getStatus()){
						productListJsonArray = new JSONArray();
						overallCount.clear();
						headingList.clear();
						productLists.clear();
						headingList.addAll(orderCaptureResponse.getHeading());
						productLists.addAll(orderCaptureResponse.getProductList());
						overallCount.addAll(orderCaptureResponse.getOverallCount());
						// The raw reply is parsed a second time because addRows reads cell values
						// by heading key from these JSON objects. If parsing fails, the array
						// stays empty, the lookup in addRows throws for every product, and only
						// the line and SKU rows get added.
						try {
							JSONObject jsonObject = new JSONObject(data);
							productListJsonArray = (JSONArray) jsonObject.get("product_list");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (overallCount.size()>0 && overalCountAdapter!=null){
							overalCountAdapter.notifyDataSetChanged();
						}

						if (productLists.size() > 0) {
							tl_product_list.setVisibility(View.VISIBLE);
							rl_count_data.setVisibility(View.VISIBLE);
							ll_empty.setVisibility(View.GONE);
							ll_bottom.setVisibility(View.VISIBLE);

							// For example, lastCatName "Soaps" and 12 products give " (Soaps)" and
							// " 12".
							tv_last_cat_name.setText(" (" + lastCatName + ")");
							tv_total_count.setText(" " + String.valueOf(productLists.size()));

							addRows();
						} else {
							tl_product_list.setVisibility(View.GONE);
							rl_count_data.setVisibility(View.GONE);
							ll_empty.setVisibility(View.VISIBLE);
							ll_bottom.setVisibility(View.GONE);
						}
					}else {
						NativeUtils.successNoAlert(this);
					}
				}else {
					NativeUtils.successNoAlert(this);
				}
			}
			break;

			// A successful submit shows the server message, and confirming it returns RESULT_OK to
			// the caller and closes the screen.
			case "api/submit_vm":
				SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult.class);
				if (successResult != null) {
					if (successResult.getStatus()) {
						commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
							@Override
							public void onPositive(DialogInterface dialog) {
								setResult(RESULT_OK);
								finish();
							}

							@Override
							public void onNegative(DialogInterface dialog) {

							}
						});
					} else {
						NativeUtils.successNoAlert(this);
					}

				} else {
					NativeUtils.successNoAlert(this);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Clears any earlier third-level choice before parsing, so a stale id is never sent with the
	 * next product request. When the server returns no third-level values, the row is hidden and
	 * products load at the second level.
	 */
	private void updateForThirdLevel(String data) {
		ll_third_level_sub_category.setVisibility(View.VISIBLE);
		thirdLevelCategoryId = 0;
		tv_third_level_sub_category.setHint("Select");
		tv_third_level_sub_category.setText("");
		FirstLevelHierarchyListResponse subResponse = new Gson().fromJson(NativeUtils.getJsonReader(data), FirstLevelHierarchyListResponse.class);
		if (subResponse != null) {
			if (subResponse.getStatus()) {
				thirdCategoryList.clear();
				thirdCategoryList.addAll(subResponse.getResponse());

				tv_third_level_sub_category_name.setText(subResponse.getLabel());

				if (thirdCategoryList.size() > 0) {
					// A fresh dialog is built for each reply, bound to the list just filled.
					new ListDialog(OrderCaptureActivity.this, getString(R.string.select), thirdCategoryList, new DialogCallBackClickListener() {
						@Override
						public void onSelect(DialogInterface dialog, int which) {
							dialog.dismiss();
							thirdLevelCategoryId = thirdCategoryList.get(which).getId();
							tv_third_level_sub_category.setText(thirdCategoryList.get(which).getName());
							lastCatName = thirdCategoryList.get(which).getName();
							// Picking a third-level value is the last step and loads the products
							// straight away.
							callProductList();
						}
					}).show();
				} else {
					thirdLevelCategoryId = 0;
					ll_third_level_sub_category.setVisibility(View.GONE);
					callProductList();
				}
			}

		}
	}

	/**
	 * Resets both the second- and third-level ids, because a new second-level list makes any
	 * deeper choice invalid.
	 */
	private void updateForSecondLevel(String data) {
		ll_sub_category.setVisibility(View.VISIBLE);
		subCategoryId = thirdLevelCategoryId = 0;
		tv_sub_category.setHint("Select");
		tv_sub_category.setText("");
		FirstLevelHierarchyListResponse subResponse = new Gson().fromJson(NativeUtils.getJsonReader(data), FirstLevelHierarchyListResponse.class);
		if (subResponse != null) {
			if (subResponse.getStatus()) {
				subCategoryList.clear();
				subCategoryList.addAll(subResponse.getResponse());
				tv_sub_category_name.setText(subResponse.getLabel());
				if (subCategoryList.size() > 0) {
					new ListDialog(OrderCaptureActivity.this, getString(R.string.select), subCategoryList, new DialogCallBackClickListener() {
						@Override
						public void onSelect(DialogInterface dialog, int which) {
							dialog.dismiss();
							subCategoryId = subCategoryList.get(which).getId();
							tv_sub_category.setText(subCategoryList.get(which).getName());
							lastCatName = subCategoryList.get(which).getName();
							// A second-level pick does not load products itself; products load
							// only after the third-level reply picks a value or comes back empty.
							callFilterSubValuesForThirdLevel(subCategoryId);
						}
					}).show();
				} else {
					subCategoryId = 0;
					// With no second-level values, the product request goes out with only level1.
					ll_sub_category.setVisibility(View.GONE);
					callProductList();
				}
			}
		}
	}

    @Override
    protected void initViews() {
        setHeaderCustomActionBar("Order Capture");
		// The ids are read as strings, and outlet_id is parsed to an integer later in
		// callProductList.
		beat_id = getIntent().getStringExtra("BEAT_ID");
		outlet_id = getIntent().getStringExtra("OUTLET_ID");
		sub_module_id = getIntent().getIntExtra("ACTIVITY_ID", -1);
		saleType = getIntent().getIntExtra("SALE_TYPE", -1);
		activity_date = getIntent().getStringExtra("ACTIVITY_DATE");
		default_flag = getIntent().getIntExtra("DEFAULT_FLAG",-1);
		tv_survey_spinner = (TextView) findViewById(com.qcollect.R.id.tv_survey_spinner);
		rv_add_sale = (RecyclerView) findViewById(R.id.rv_add_sale);
		ll_empty = (LinearLayout) findViewById(com.qcollect.R.id.ll_empty);
		ll_bottom = (LinearLayout) findViewById(com.qcollect.R.id.ll_bottom);
		ll_category = (LinearLayout) findViewById(R.id.ll_category);
		tv_submit = (TextView) findViewById(com.qcollect.R.id.tv_submit);
		tv_sub_category = (TextView) findViewById(R.id.tv_sub_category);
		ll_sub_category = (LinearLayout) findViewById(R.id.ll_sub_category);
		tv_category_name = (TextView) findViewById(R.id.tv_category_name);
		tv_sub_category_name = (TextView) findViewById(R.id.tv_sub_category_name);
		ll_cat_sub_cat = (LinearLayout) findViewById(R.id.ll_cat_sub_cat);
		tv_cat = (TextView) findViewById(R.id.tv_cat);
		tv_sub_cat = (TextView) findViewById(R.id.tv_sub_cat);

		ll_third_level_sub_category = (LinearLayout) findViewById(R.id.ll_third_level_sub_category);
		tv_third_level_sub_category_name = (TextView) findViewById(R.id.tv_third_level_sub_category_name);
		tv_third_level_sub_category = (TextView) findViewById(R.id.tv_third_level_sub_category);
		tv_third_sub_cat_edit_name = (TextView) findViewById(R.id.tv_third_sub_cat_edit_name);

		tl_product_list = (TableLayout) findViewById(R.id.tl_product_list);
		rl_overall_count = (RecyclerView) findViewById(R.id.rl_overall_count);
		tv_last_cat_name = (TextView) findViewById(R.id.tv_last_cat_name);
		tv_total_count = (TextView) findViewById(R.id.tv_total_count);
		rl_count_data = (RelativeLayout) findViewById(R.id.rl_count_data);

		tv_submit.setText(LangUtils.getLangData("submit"));

		faceBold = ResourcesCompat.getFont(OrderCaptureActivity.this, R.font.montserrat_bold);

		// The overall counts scroll horizontally in one line.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
		rl_overall_count.setLayoutManager(linearLayoutManager);
		overalCountAdapter = new OveralCountAdapter(this,overallCount);
		rl_overall_count.setAdapter(overalCountAdapter);

		// Built once over brandList; the first-level reply refills that list and shows this
		// dialog. A pick records the id and name, then requests the second level.
		listDialog = new ListDialog(OrderCaptureActivity.this, getString(R.string.select), brandList, new DialogCallBackClickListener() {
			@Override
			public void onSelect(DialogInterface dialog, int which) {
				dialog.dismiss();
				brandId = brandList.get(which).getId();
				tv_survey_spinner.setText("" + brandList.get(which).getName());
				lastCatName = brandList.get(which).getName(); // category name
				callFilterSubValues(brandList.get(which).getId());
			}
		});

		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitValues();
			}
		});

		tv_survey_spinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listDialog.show();
			}
		});

		// Tapping the second-level field asks the server again for the current brand's children,
		// which reopens the second-level dialog; brandId starts at -1, so a brand must be chosen
		// first.
		tv_sub_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (brandId > 0) {
					callFilterSubValues(brandId);
				} else {
					Toast.makeText(OrderCaptureActivity.this, "Please select category first", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Same for the third level, gated on a chosen second-level id, which is 0 until one is
		// picked.
		tv_third_level_sub_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (subCategoryId>0){
					callFilterSubValuesForThirdLevel(subCategoryId);
				}else {
					Toast.makeText(OrderCaptureActivity.this, "Please select sub category first", Toast.LENGTH_SHORT).show();
				}
			}
		});


		ll_category.setVisibility(View.VISIBLE);
		// Starts the chain: the first-level reply opens the brand dialog.
		callFilterList();

    }

	/**
	 * Builds one sales_products entry per loaded product, with fixed zero prices. An empty answer
	 * counts as quantity 0, so answers "" and "5" give quantities 0 and 5 and total_products 2. A
	 * non-numeric answer throws NumberFormatException, which is caught here, so nothing is posted.
	 */
	private void submitValues() {

		try {
			JSONArray jsonArray = new JSONArray();

			for (int i = 0; i < productLists.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("product_id", productLists.get(i).getProductId());
				jsonObject.put("selling_price", 0);
				jsonObject.put("quantity", productLists.get(i).getAnswer().equals("") ? 0 : Integer.valueOf(productLists.get(i).getAnswer()));
				jsonObject.put("sub_total", 0);
				jsonObject.put("product_name", productLists.get(i).getSku());
				jsonObject.put("calculative_price", 0);
				jsonObject.put("flexi_fields", new JSONArray());

				jsonArray.put(jsonObject);
			}

			// Nothing is posted when no products are loaded.
			if (jsonArray.length()>0) {

				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("total_products", jsonArray.length());
				jsonObject2.put("total", 0);

				JSONObject jsonObjectFinal = new JSONObject();
				jsonObjectFinal.put("activity_date", sdf.format(calender.getTime()));
				jsonObjectFinal.put("beat_id", beat_id);
				jsonObjectFinal.put("outlet_id", outlet_id);
				jsonObjectFinal.put("activity_id", sub_module_id);
				jsonObjectFinal.put("default_flag", default_flag);
				jsonObjectFinal.put("sales_products", jsonArray);
				jsonObjectFinal.put("sales_products", jsonArray);
				jsonObjectFinal.put("sales_details", jsonObject2);

				callPostData("api/submit_vm", jsonObjectFinal, true, false);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears the table, then adds three rows per product in order: a separator line, a SKU row,
	 * and a value row with one cell per non-sku heading.
	 */
	private void addRows() {

        tl_product_list.removeAllViews();

        TableLayout tl = (TableLayout) findViewById(R.id.tl_product_list);

        for (int i = 0; i < productLists.size(); i++) {
            TableRow tbrow = new TableRow(this);

            tbrow.setBackgroundColor(getResources().getColor(R.color.white));
            tbrow.setLayoutParams(getLayoutParams());

            tbrow.setClickable(true);

            TableRow tbrow2 = new TableRow(this);
            tbrow2.setLayoutParams(getLayoutParams());
            TableRow.LayoutParams paramsExample2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            // The span leaves out the sku column. For example, headings sku, stock, mrp and
            // order_request give a span of 3 across the 3 value cells.
            paramsExample2.span = headingList.size() - 1;
            tbrow2.addView(getView(i, ViewType.LINE, null), paramsExample2);

            tl.addView(tbrow2, getTblLayoutParams());

            TableRow tbrow4 = new TableRow(this);
            tbrow4.setLayoutParams(getLayoutParams());
            tbrow4.setBackgroundColor(getResources().getColor(R.color.white));
            TableRow.LayoutParams paramsExampleSku = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            paramsExampleSku.span = headingList.size() - 1;
            tbrow4.addView(getView(i, ViewType.SKUVIEW, productLists.get(i).getSku()), paramsExampleSku);
            tl.addView(tbrow4, getTblLayoutParams());

            try {
                // Assumes the raw product_list array lists products in the same order as
                // productLists, since both are read with index i.
                JSONObject jsonObject = (JSONObject) productListJsonArray.get(i);
                for (int j = 0; j < headingList.size(); j++) {
                    if (!headingList.get(j).getKey().equals("sku")) {
                        if (headingList.get(j).getKey().equals("order_request")) {
                            // The order-request cell gets the product index i so its watcher
                            // writes to the right product.
                            tbrow.addView(getView(i, ViewType.ORDER_REQUEST_VIEW, headingList.get(j).getTitle()));
                        } else {
                            // A heading key missing from the product's JSON adds no cell, so that
                            // row is one cell shorter.
                            if (jsonObject.has(headingList.get(j).getKey())){
                                // NORMAL cells get the heading index j instead, which getView uses
                                // to look up the column title.
                                tbrow.addView(getView(j, ViewType.NORMAL, String.valueOf((Integer) jsonObject.get(headingList.get(j).getKey()))));
                            }
                        }
                    }
                }

                tl.addView(tbrow, getTblLayoutParams());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The meaning of index depends on viewType: a heading index for HEADING and NORMAL, and a
     * product index for ORDER_REQUEST_VIEW; SKUVIEW and LINE ignore it. Returns null for any type
     * not handled.
     */
    private View getView(int index, ViewType viewType, String data) {
        View view;
        switch (viewType) {
            case HEADING:
                TextView textView = new TextView(this);
                textView.setText(headingList.get(index).getTitle());
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setTypeface(faceBold);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(40, 40, 40, 40);
                textView.setLayoutParams(getLayoutParams());
                return textView;
            case SKUVIEW:
                LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater1.inflate(R.layout.row_sku_view, null);
                TextView textView1 = (TextView) view.findViewById(R.id.tv_text);
                textView1.setText(data);

                return view;
            case NORMAL:
                LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater2.inflate(R.layout.row_normal_view, null);
                TextView textView2 = (TextView) view.findViewById(R.id.tv_text);
				TextView textView3 = (TextView) view.findViewById(R.id.tv_text_header);
				textView3.setText(headingList.get(index).getTitle());
                textView2.setText(data);

                return view;
            case ORDER_REQUEST_VIEW:
                LayoutInflater inflater3 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater3.inflate(R.layout.row_order_request_view, null);
                EditText etQty = (EditText) view.findViewById(R.id.et_qty);
				TextView tvText = (TextView) view.findViewById(R.id.tv_text_header);
				tvText.setText(data);
                // The hint shows the product's order request from the server; the field itself
                // starts empty, so an untouched field is submitted as 0.
                etQty.setHint(String.valueOf(productLists.get(index).getOrderRequest()));
                etQty.addTextChangedListener(new TextWatcher() {
		            @Override
		            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		            }

		            @Override
		            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			            // Stores the text on every change, so submitValues always sees the current
			            // field contents; a new product list replaces these objects along with
			            // their answers.
			            productLists.get(index).setAnswer(charSequence.toString());
		            }

		            @Override
		            public void afterTextChanged(Editable editable) {
		            }
	            });
                return view;
            case LINE:
                LayoutInflater inflater4 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater4.inflate(R.layout.row_line_order_taking, null);

                return view;
            default:
                break;
        }
        return null;
    }

    /**
     * Cell parameters with a 2-pixel left and bottom margin, shared by table rows and text cells.
     */
    private TableRow.LayoutParams getLayoutParams() {
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(2, 0, 0, 2);
        return layoutParams;
    }

    private TableLayout.LayoutParams getTblLayoutParams() {
        return new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
    }

	/**
	 * Posts the current selection; only levels whose id is above 0 are included, so the server
	 * gets the deepest levels actually chosen.
	 */
	private void callProductList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("activity_id", sub_module_id);
			jsonObject.put("beat_id", beat_id);
			// A null or non-numeric outlet_id throws here; the exception is caught, and the
			// request still goes out with outlet_id and any later level keys left out.
			jsonObject.put("outlet_id", Integer.valueOf(outlet_id));
			if (brandId > 0) {
				jsonObject.put("level1", brandId);
			}
			if (subCategoryId > 0) {
				jsonObject.put("level2", subCategoryId);
			}

			if (thirdLevelCategoryId > 0) {
				jsonObject.put("level3", thirdLevelCategoryId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		callPostData("api/retail/get_product_list", jsonObject, true, false);
	}

	/**
	 * First-level request; its reply fills brandList and opens the brand dialog.
	 */
	private void callFilterList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("beat_id", beat_id);
			jsonObject.put("outlet_id", outlet_id);
			jsonObject.put("activity_id", sub_module_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		callPostData("api/get_first_level_hierarchy_values", jsonObject, true, false);
	}

	private void callFilterSubValues(int parent_id) {
		// Clearing the flag routes the reply to updateForSecondLevel.
		isThirdLevel = false;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("parent_id", parent_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callPostData("api/get_next_level_hierarchy_values", jsonObject, true, false);
	}

	private void callFilterSubValuesForThirdLevel(int parent_id) {
		// Setting the flag routes the reply to updateForThirdLevel; level 3 and activity_id tell
		// the server which tier to return.
		isThirdLevel = true;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("parent_id", parent_id);
			jsonObject.put("level", 3);
			jsonObject.put("activity_id", sub_module_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callPostData("api/get_next_level_hierarchy_values", jsonObject, true, false);
	}

	@Override
	public boolean callLocationMain() {
		return false;
	}

	private void addRow(TableRow tableRow, int i, int qty, JsonObject jsonObject) {

	}

	/**
	 * Failed requests are not handled here, so lists and views keep their previous contents.
	 */
	@Override
	public void onFailureResponse(String url, String failureResult) {

	}

	@Override
	public void onLocationResponse() {}

	@Override
	public void onRequestPermissionsResult(boolean allAdded, int requestCode) {}

}
