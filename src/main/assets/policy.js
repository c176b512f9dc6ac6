// The names PrivacyActivity fills in once a page has loaded.
function setCompany(name) {
  var items = document.getElementsByClassName("company");
  for (var i = 0; i < items.length; i++) items[i].innerText = name;
}
function textModify(appName) {
  var items = document.getElementsByClassName("app");
  for (var i = 0; i < items.length; i++) items[i].innerText = appName;
}
